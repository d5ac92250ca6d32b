/*
 * Adds creative type, creative id and clearing to AdRefHolder's fetching.
 */
package p.haeg.ads;

public interface CreativeListener<T> extends AdRefHolder<T> {

    AdCreativeType2 getCreativeInfo();

    String getCreativeId();

    void clearCreative();

}
