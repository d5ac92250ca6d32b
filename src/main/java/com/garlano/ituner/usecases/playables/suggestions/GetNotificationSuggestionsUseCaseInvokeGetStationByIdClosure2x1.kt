/*
 * Looks up a station by id through Radio.get on the application's database session. A null result
 * is treated by the caller as no item for that type.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Radio

internal object GetNotificationSuggestionsUseCaseInvokeGetStationByIdClosure2x1 : (Long) -> Radio? {
    override fun invoke(stationId: Long): Radio? {
        return Radio.get(MyApplication.getInstance().daoSession, stationId)
    }
}
