// Stand-in for the Telveza ads SDK's com.telveza.ads.ad.models.Ad, which no registry serves.
// A type only: the stand-in never loads an ad, so nothing ever carries one.
package com.telveza.ads.ad.models;

import java.io.Serializable;

public class Ad implements Serializable {
}
