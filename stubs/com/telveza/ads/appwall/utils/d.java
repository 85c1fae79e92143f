// Stand-in for the Telveza ads SDK's obfuscated com.telveza.ads.appwall.utils.d (an app wall click
// listener), which no registry serves. A type only.
package com.telveza.ads.appwall.utils;

public interface d {
}
