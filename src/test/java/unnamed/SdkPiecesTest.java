/*
 * Exercises helper classes of the unnamed package one at a time. Under test are a handler that
 * turns message maps into load or show calls, fillers that write battery and app-open entries into
 * Bundles, two iterators, a list collector over futures, a consent manager that timestamps turning
 * on, and binder proxies that marshal calls through Parcels. Each test builds its own inputs, from
 * anonymous listeners and stubs to a hand-written Binder, and checks the exact calls, entries or
 * results that come out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the SDK pieces in unnamed, run through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    @Test
    public void loadShowHandlerLoadsShowsOrIgnores() {
        List<String> calls = new ArrayList<>();
        // The listener records each call as a string, so order and arguments are compared in one
        // assertion.
        AdLoadShowHandler handler = new AdLoadShowHandler(new AdLoadShowListener() {
            @Override
            public void loadAd(String unit, String format, String url) {
                calls.add("load " + unit + " " + format + " " + url);
            }

            @Override
            public void showAd(String unit, String url) {
                calls.add("show " + unit + " " + url);
            }
        });
        // The first argument is null throughout; each result below comes from the message map
        // alone.
        handler.handle(null, message("load", "u1", "https://r", "banner"));
        handler.handle(null, message("show", "u2", "https://r", null));
        handler.handle(null, message("load", "u3", "https://r", null)); // load without a format
        handler.handle(null, message("show", "u4", "", null)); // no redirect URL
        handler.handle(null, message("close", "u5", "https://r", "banner")); // unknown action
        // Only the complete load and the show with a URL get through; the load without a format,
        // the show with an empty URL and the unknown action cause no call.
        assertEquals(Arrays.asList("load u1 banner https://r", "show u2 https://r"), calls);
    }

    /**
     * Builds the map with the four keys the handler reads; a null format is stored as a null
     * value, not left out.
     */
    private static Map<String, String> message(String action, String unit, String url, String format) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action);
        m.put("adUnitId", unit);
        m.put("redirectUrl", url);
        m.put("format", format);
        return m;
    }

    @Test
    public void bundleFillersWriteTheirEntries() {
        Bundle bundle = new Bundle();
        Bundle device = new Bundle();
        device.putString("model", "m");
        bundle.putBundle("device", device);
        // The battery entries go into a "battery" Bundle nested under the existing "device"
        // Bundle, leaving its "model" entry in place.
        new BatteryBundleFiller(0.5, true).fill(bundle);
        Bundle battery = bundle.getBundle("device").getBundle("battery");
        assertEquals("m", bundle.getBundle("device").getString("model"));
        assertTrue(battery.getBoolean("is_charging"));
        assertEquals(0.5, battery.getDouble("battery_level"), 0);
        Bundle empty = new Bundle();
        // With no "device" Bundle present, the filler creates one along with the battery Bundle.
        new BatteryBundleFiller(0.25, false).fill(empty);
        assertEquals(0.25, empty.getBundle("device").getBundle("battery").getDouble("battery_level"), 0);

        AppOpenSettings settings = new AppOpenSettings();
        settings.version = 2;
        AdState state = new AdState();
        state.kind = 2;
        Bundle current = new Bundle();
        // Version 2 is written as the string "2", the third argument becomes app_switched, and
        // kind 2 gives orientation "l".
        new AppOpenSignals(state, settings, true).fill(current);
        assertEquals("2", current.getString("app_open_version"));
        assertTrue(current.getBoolean("app_switched"));
        assertEquals("l", current.getString("avo"));
        state.kind = 1;
        Bundle portrait = new Bundle();
        new AppOpenSignals(state, settings, false).fill(portrait);
        assertEquals("p", portrait.getString("avo"));
        // The default true would come back if the key were missing, so false proves app_switched
        // is written as false.
        assertFalse(portrait.getBoolean("app_switched", true));
        settings.version = 1;
        state.kind = 3;
        Bundle old = new Bundle();
        // With version 1, neither the version nor the orientation entry is written, even for kind
        // 3.
        new AppOpenSignals(state, settings, false).fill(old);
        assertFalse(old.containsKey("app_open_version"));
        assertFalse(old.containsKey("avo"));
        Bundle noState = new Bundle();
        // A null state leaves out the orientation entry instead of failing.
        new AppOpenSignals(null, settings, true).fill(noState);
        assertFalse(noState.containsKey("avo"));
    }

    @Test
    public void iteratorsStopAtTheEnd() {
        ByteStringIterator bytes = new ByteStringIterator(new ByteSequence() {
            @Override
            public int size() {
                return 2;
            }

            @Override
            public byte byteAt(int index) {
                return (byte) (10 + index);
            }
        });
        // nextByte and next advance the same position: bytes 10 and 11 are read by one call each.
        assertEquals(10, bytes.nextByte());
        assertEquals(Byte.valueOf((byte) 11), bytes.next());
        assertFalse(bytes.hasNext());
        // Past the end, nextByte throws NoSuchElementException rather than returning a value.
        assertThrows(NoSuchElementException.class, bytes::nextByte);

        StringCharIterator chars = new StringCharIterator(new StringHolder("ab"));
        // Each character comes back wrapped in a StringHolder, whose text is read through the
        // static getValue.
        assertEquals("a", StringHolder.getValue((StringHolder) chars.next()));
        assertEquals("b", StringHolder.getValue((StringHolder) chars.next()));
        assertFalse(chars.hasNext());
        assertThrows(NoSuchElementException.class, chars::next);
    }

    @Test
    public void listCollectorCombinesUntilReleased() throws Exception {
        FutureList futures = new FutureList();
        // Two futures give the collector two slots, indexes 0 and 1; the tasks themselves are
        // never run.
        futures.add(new FutureTask<>(() -> 1));
        futures.add(new FutureTask<>(() -> 2));
        ListCollector collector = joining(futures);
        // Elements are set out of order, yet combine receives them by index and joins "a,b"; get
        // is read after complete.
        collector.setElement(1, "b");
        collector.setElement(0, "a");
        collector.complete();
        assertEquals("a,b", collector.get());

        ListCollector released = joining(futures);
        released.setElement(0, "a");
        // Releasing slot 0 before completion means complete yields no results: the list stays null
        // and the collector is not done.
        released.release(0);
        released.setElement(1, "b");
        released.complete();
        assertNull(released.results);
        assertFalse(released.isDone());
    }

    private static ListCollector joining(FutureList futures) {
        // The second constructor argument is true in both uses; combine joins each holder's value
        // with commas.
        return new ListCollector(futures, true) {
            @Override
            public Object combine(List list) {
                StringBuilder s = new StringBuilder();
                for (Object holder : list) {
                    s.append(s.length() > 0 ? "," : "").append(((ValueHolder) holder).value);
                }
                return s.toString();
            }
        };
    }

    @Test
    public void consentTimeIsTakenOnlyWhenTurningOn() throws Exception {
        AdSession session = new AdSession();
        ConsentManager manager = new ConsentManager(new StateTracker());
        // Turning on records the consent time even before initialize.
        manager.onStateChanged(true);
        Date first = manager.lastConsentTime;
        assertNotNull(first);
        assertNull(session.getEventPublisher().lastTime); // not initialized: sessions are not told
        // A second true is not a change: the same Date object is kept.
        manager.onStateChanged(true);
        assertSame(first, manager.lastConsentTime);

        manager.initialize(RuntimeEnvironment.getApplication());
        // After initialize, off then on takes a new time; the 5 ms sleep makes it strictly later
        // than the first.
        manager.onStateChanged(false);
        Thread.sleep(5);
        manager.onStateChanged(true);
        assertTrue(manager.lastConsentTime.after(first));
        assertEquals(manager.lastConsentTime, session.getEventPublisher().lastTime);
        // The session receives an equal but separate Date, so changing one leaves the other as it
        // was.
        assertNotSame(manager.lastConsentTime, session.getEventPublisher().lastTime);
    }

    @Test
    public void binderCallsRoundTripThroughParcels() throws Exception {
        List<Object> got = new ArrayList<>();
        SignalGeneratorStub stub = new SignalGeneratorStub() {
            @Override
            public void generateSignals(RemoteObject target, SignalRequest request, SignalCallback callback) {
                got.addAll(Arrays.asList(target, request, callback));
            }

            @Override
            public void updateSignals(List<Uri> uris, RemoteObject target, SignalListener listener) {
                got.addAll(Arrays.asList(uris, target, listener));
            }

            @Override public void stopSignals(RemoteObject target) {}
            @Override public void collectSignals(List<Uri> uris, RemoteObject target, SignalListener listener) {}
            @Override public void setConfig(SignalConfig config) {}
            @Override public void cancelSignals(RemoteObject target) {}
            @Override public void recordSignals(List<Uri> uris, RemoteObject target, SignalListener listener) {}
            @Override public void reportSignals(List<Uri> uris, RemoteObject target, SignalListener listener) {}
        };
        // Given a local stub, asInterface returns the stub itself instead of a proxy.
        assertSame(stub, SignalGeneratorStub.asInterface(stub));
        // Wrapping the stub in the proxy sends each call through transact, so arguments are
        // written to and read back from Parcels.
        SignalGenerator remote = new SignalGeneratorProxy(stub);
        RemoteObject target = new RemoteObject.Stub();
        List<Uri> uris = Arrays.asList(Uri.parse("https://a.test/1"), Uri.parse("https://a.test/2"));
        remote.generateSignals(target, new SignalRequest(), null);
        remote.updateSignals(uris, target, null);
        assertSame(target, got.get(0));
        assertTrue(got.get(1) instanceof SignalRequest);
        // A null callback and null listener arrive as null, the request arrives as a SignalRequest
        // checked by type only, and the target binder and URI list keep their identity and
        // equality.
        assertNull(got.get(2));
        assertEquals(uris, got.get(3));
        assertSame(target, got.get(4));
        assertNull(got.get(5));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        // The interface token is correct but code 42 matches no method, so transact returns false.
        assertFalse(stub.transact(42, data, Parcel.obtain(), 0)); // unknown code

        Binder loader = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
                in.enforceInterface("com.google.android.gms.dynamite.IDynamiteLoader");
                // The fake loader answers by code: 6 replies with an exception, 3 returns an int
                // built from the arguments, and any other code echoes the binder it was sent.
                if (code == 6) {
                    reply.writeException(new IllegalStateException("no loader version"));
                    return true;
                }
                IBinder wrapper = in.readStrongBinder();
                String name = in.readString();
                int number = in.readInt();
                reply.writeNoException();
                if (code == 3) {
                    reply.writeInt(name.length() * 10 + number);
                } else {
                    reply.writeStrongBinder(wrapper);
                }
                return true;
            }
        };
        DynamiteLoaderProxy proxy = new DynamiteLoaderProxy(loader);
        ObjectWrapper wrapper = new ObjectWrapper.Stub();
        // For code 3 the fake returns name length times 10 plus the int sent for the boolean:
        // "abcd" gives 4 × 10 + 1 = 41 for true and 40 for false, so the proxy sends code 3 and
        // writes the boolean as 1 or 0.
        assertEquals(41, proxy.selectModuleVersion(wrapper, "abcd", true));
        assertEquals(40, proxy.selectModuleVersion(null, "abcd", false));
        // loadModule gets the same wrapper object back, since the binder travels within one
        // process.
        assertSame(wrapper, proxy.loadModule(wrapper, "module", 7));
        // getVersion reads the exception the fake wrote for code 6 and rethrows it as an
        // IllegalStateException.
        assertThrows(IllegalStateException.class, proxy::getVersion);
    }
}
