/*
 * Declares an empty class in the adapter package with no members.
 */
package org.dalsatia.Adapter;

public class ForceOfflineReceiver {
}
