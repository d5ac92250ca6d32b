// Stand-in for the Nimbus SDK: no ad server; a type that the ad-verification engine names.
package com.adsbynimbus.request;

public class NimbusResponse {
}
