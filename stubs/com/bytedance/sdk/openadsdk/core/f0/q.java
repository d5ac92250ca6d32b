// Stand-in for the Pangle (bytedance) ad SDK's ad configuration: no ad server here; the exposure tracker only passes it on to its report.
package com.bytedance.sdk.openadsdk.core.f0;

public class q {
}
