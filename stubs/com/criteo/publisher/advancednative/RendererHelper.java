// Stand-in for the Criteo publisher SDK's native ads: no ad server here; handed to renderers, it carries nothing here.
package com.criteo.publisher.advancednative;

public class RendererHelper {
}
