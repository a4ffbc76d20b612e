// Stand-in for AnyThink (TopOn) (not served): an ad a custom adapter hands over.
package com.anythink.core.api;

public class BaseAd {
}
