/*
 * Contract for one verified ad: it takes the network's ad object, loads, reports its result and
 * state, then releases or clears.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;

public interface AdInstance {

	// The wrappers (AdWrapperBase2, BaseAdLoader) implement the first names; the registry and the facade
	// read some of them under the second ones below.
	void onEvent(@Nullable Object adObject);

	void display();

	AdStateResult getState();

	String getAdUnitId();

	default AdResult getResult() {
		return verify();
	}

	default AdResult verify() {
		return new AdResult(getState());
	}

	@Nullable
	default Object getWrappedAdObject() {
		return null;
	}

	default void stop() {
	}

	default void reset() {
	}

	default void release() {
	}

	default void clear() {
		release();
	}

	default void destroy() {
		clear();
	}

	default void setAdObject(@Nullable Object adObject) {
		onEvent(adObject);
	}

	default void load() {
		display();
	}

	default AdResult getAdResult() {
		return getResult();
	}

	default AdStateResult getAdStateResult() {
		return getState();
	}

	default AdStateResult getAdState() {
		return getState();
	}

	/** The load callback that the publisher hands to the network instead of its own. */
	@Nullable
	default Object getWrappedListener() {
		return null;
	}

	@Nullable
	default Object getAdObject() {
		return getWrappedAdObject();
	}

}
