// Stand-in for the ironSource SDK: no ad server; only the types and members that the ad-verification engine names.
package com.ironsource.mediationsdk.model;

public class Placement {
}
