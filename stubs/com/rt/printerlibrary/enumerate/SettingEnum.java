// Stand-in for the printer SDK's on/off setting; written for this project from its callers.
package com.rt.printerlibrary.enumerate;

public enum SettingEnum {
    Enable
}
