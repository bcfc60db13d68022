/*
 * Groups a table of network-type codes with several interface hooks. Integer codes 1 to 12 map to
 * upper-case or lower-case constant names. A static helper enqueues an API call with a callback
 * tied to a pending result and returns that result. A bundle factory rebuilds selection
 * parameters.
 */
package app.network;

import android.os.Bundle;

import api.ApiCall;
import async.PendingResult;
import config.AppConfigKeys;
import events.ListenerGroup;
import features.FeatureGate;
import mediasource.LoadDetails;
import params.SelectionParameters;
import playback.BundleRestorable;
import support.AlignmentUtils;
import tracking.PlaybackListener;

public final class NetworkType implements ListenerGroup.Event, FeatureGate.Listener, BundleRestorable.Factory {
    public NetworkType() {}

    public NetworkType(PlaybackListener.EventInfo eventInfo, LoadDetails loadDetails) {}

    /**
     * The call is enqueued before the result is read, so its callback is already attached to
     * pendingResult; whatever getResult yields is returned as is.
     */
    public static Object await(PendingResult pendingResult, ApiCall call) {
        call.enqueue(new ContinuationCallback(pendingResult));
        return pendingResult.getResult();
    }

    /**
     * The getClass call only performs the cast and a null check on the listener; no
     * PlaybackListener method runs.
     */
    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).getClass();
    }

    /**
     * The name lookups below handle the codes 1 through 12.
     */
    public static final int[] _values() {
        return AlignmentUtils.range(12);
    }

    /**
     * Maps a code to its upper-case constant name, e.g. 3 gives NETWORK_WIFI. Any code outside 1
     * to 12 reaches throw null, which raises a NullPointerException.
     */
    public static final String toConstant(int type) {
        if (type == 1) {
            return "NETWORK_NOT_CONNECTED";
        }
        if (type == 2) {
            return "NETWORK_ETHERNET";
        }
        if (type == 3) {
            return "NETWORK_WIFI";
        }
        if (type == 4) {
            return "NETWORK_WIMAX";
        }
        if (type == 5) {
            return "NETWORK_BLUETOOTH";
        }
        if (type == 6) {
            return "NETWORK_2G";
        }
        if (type == 7) {
            return "NETWORK_3G";
        }
        if (type == 8) {
            return "NETWORK_4G";
        }
        if (type == 9) {
            return "NETWORK_5G";
        }
        if (type == 10) {
            return "NETWORK_MOBILE_OTHER";
        }
        if (type == 11) {
            return "NETWORK_CELLULAR";
        }
        if (type == 12) {
            return "NETWORK_OTHER";
        }
        throw null;
    }

    /**
     * Same mapping as toConstant, but a code outside 1 to 12 yields the text "null" instead of
     * throwing.
     */
    public static final String toConstantOrNull(int type) {
        int value = type;
        return value == 1 ? "NETWORK_NOT_CONNECTED" : value == 2 ? "NETWORK_ETHERNET" : value == 3 ? "NETWORK_WIFI" : value == 4 ? "NETWORK_WIMAX" : value == 5 ? "NETWORK_BLUETOOTH" : value == 6 ? "NETWORK_2G" : value == 7 ? "NETWORK_3G" : value == 8 ? "NETWORK_4G" : value == 9 ? "NETWORK_5G" : value == 10 ? "NETWORK_MOBILE_OTHER" : value == 11 ? "NETWORK_CELLULAR" : value == 12 ? "NETWORK_OTHER" : "null";
    }

    /**
     * Lower-case counterpart of toConstant, except that the generation names keep an upper-case G,
     * e.g. 6 gives network_2G. Unknown codes also throw a NullPointerException.
     */
    public static final String toLowerName(int type) {
        if (type == 1) {
            return "network_not_connected";
        }
        if (type == 2) {
            return "network_ethernet";
        }
        if (type == 3) {
            return "network_wifi";
        }
        if (type == 4) {
            return "network_wimax";
        }
        if (type == 5) {
            return "network_bluetooth";
        }
        if (type == 6) {
            return "network_2G";
        }
        if (type == 7) {
            return "network_3G";
        }
        if (type == 8) {
            return "network_4G";
        }
        if (type == 9) {
            return "network_5G";
        }
        if (type == 10) {
            return "network_mobile_other";
        }
        if (type == 11) {
            return "network_cellular";
        }
        if (type == 12) {
            return "network_other";
        }
        throw null;
    }

    @Override
    public BundleRestorable fromBundle(Bundle bundle) {
        SelectionParameters defaults = SelectionParameters.DEFAULT;
        // The builder reads its fields out of the bundle, and the parameters are then constructed
        // from that builder.
        SelectionParameters.Builder builder = new SelectionParameters.Builder(bundle);
        return new SelectionParameters(builder);
    }

    @Override
    public void setDataCollectionEnabled(boolean enabled) {
        AppConfigKeys instance = AppConfigKeys.INSTANCE;
    }
}
