/*
 * Contract for one verified ad: it takes the network's ad object, loads, reports its result and
 * state, then releases or clears.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;

public interface AdInstance {

	void setAdObject(@Nullable Object adObject);

	void load();

	AdResult getAdResult();

	AdStateResult getAdStateResult();

	@Nullable
	Object getAdObject();

	void release();

	void clear();

	String getAdUnitId();

	void destroy();

	void stop();

	void reset();

	AdStateResult getAdState();

}
