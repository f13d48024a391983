// Stand-in for the PM8021 SDK's Wi-Fi link: declared only, the app uses it as a field type; written for this project from its callers.
package com.hoin.wfsdk;

public class WifiCommunication {
}
