package p.haeg.ads

/** The auto-play-sound event of an ad whose player started unmuted: its request data's autoplay JSON, posted to the event endpoint. */
internal class ParamsAdEvent(private val params: AdRequestData) :
    EventPostRequest(params, HttpDefaultSuccess::class.java, null) {

    override fun buildRequest(): HttpRequest<HttpDefaultSuccess> {
        val event = super.buildRequest()
        return HttpRequest(HttpMethod.POST, event.url, params.toAutoplayJson(), event.listener)
    }

    fun attachAndRegister() = AdLifecycleManager.getInstance().send(this)
}
