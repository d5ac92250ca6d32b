package com.garlano.mytunerlib.domain.session;

import android.bluetooth.BluetoothDevice;

import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.flow.bluetooth.BluetoothUtils;
import com.garlano.mytunerlib.flow.bluetooth.scan.BluetoothScanMapper;
import com.garlano.mytunerlib.domain.session.support.LazyRegistry;
import com.garlano.mytunerlib.config.model.MediaItem2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceEventFactory {
    public final LazyRegistry resources;

    public static MediaItem2 buildEvent(BluetoothDevice device, Integer catId, byte[] data, long firstVisible, long delay, Long expires, long rowId) {
        try {
            String serialized;
            if (data != null) {
                JSONArray jsonArr = new JSONArray();
                int k = 0;

                for (byte datum : data) {
                    jsonArr.put(k++, Byte.valueOf(datum));
                }
                serialized = new JSONObject()
                        .put(StringCodec.decode("command_play_alarm"),
                                new JSONObject()
                                        .put(StringCodec.decode("command_play_new_item"), jsonArr))
                        .toString();
            } else {
                serialized = null;
            }
            return new MediaItem2(
                    0L,
                    rowId,
                    BluetoothUtils.addressOf(device),
                    BluetoothUtils.nameOf(device),
                    catId,
                    BluetoothScanMapper.getStatusKey(device),
                    expires,
                    firstVisible,
                    delay,
                    true,
                    serialized
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public DeviceEventFactory(LazyRegistry lazyRegistry) {
        this.resources = lazyRegistry;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
