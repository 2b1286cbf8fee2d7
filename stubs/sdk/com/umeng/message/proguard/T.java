// Stand-in for an obfuscated Umeng push SDK class, used by the app only as a type argument.
package com.umeng.message.proguard;

public class T {
}
