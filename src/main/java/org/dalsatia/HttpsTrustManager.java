/*
 * Declares an empty class with no fields or methods.
 */
package org.dalsatia;

public class HttpsTrustManager {
}
