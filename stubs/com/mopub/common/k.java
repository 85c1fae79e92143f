// Stand-in for the MoPub SDK's obfuscated com.mopub.common.k (a settings type), which no registry serves.
package com.mopub.common;

public class k {
}
