/*
 * Ties an AppMeasurementSdk to an EventSink by registering a MeasurementEventForwarder as its
 * measurement event listener, which happens at construction.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class MeasurementEventRegistrar {
    private final MeasurementEvents.EventSink sink;
    private final AppMeasurementSdk sdk;
    private final MeasurementEventForwarder forwarder;

    public MeasurementEventRegistrar(AppMeasurementSdk appMeasurementSdk, MeasurementEvents.EventSink eventSink) {
        this.sink = eventSink;
        this.sdk = appMeasurementSdk;
        // Both fields are assigned before the forwarder is built and registered, so the sink is
        // already set if the forwarder asks getSink for it.
        this.forwarder = new MeasurementEventForwarder(this);
        this.sdk.registerOnMeasurementEventListener(this.forwarder);
    }

    static MeasurementEvents.EventSink getSink(MeasurementEventRegistrar rhs) {
        return rhs.sink;
    }
}
