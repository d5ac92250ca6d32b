/*
 * Contract for creating the SDK handle pair for one ad request.
 */
package p.haeg.ads;

public interface AdAdapterProvider {

	SdkHandlePair createAdapter(Object requestKey, AdContainer adContainer, AdMetadata adRequestMetadata, AdCreativeType2 adFormatType, String adpType);

}
