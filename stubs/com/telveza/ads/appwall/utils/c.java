// Stand-in for the Telveza ads SDK's obfuscated com.telveza.ads.appwall.utils.c (an app wall offer),
// which no registry serves. A type only: the stand-in holds no offers.
package com.telveza.ads.appwall.utils;

public class c {
}
