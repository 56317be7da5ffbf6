/*
 * Robolectric tests of ClientSDKActivity's payment round trip. Setup puts a Reply into
 * PaymentHolder, starts the activity with a charge, and keeps the payment intent the activity
 * launched for a result. Each test then hands a result back and checks what reached the Reply and
 * whether the activity closes.
 */
package com.daltato.pay_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.md.ald.ald_plugin.AldExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClientSDKActivityTest {
    private final AldExample.Reply listener = new AldExample.Reply();
    private ClientSDKActivity screen;
    private Intent payment;

    @Before
    public void startPayment() {
        PaymentHolder.callback = new PayCallback(listener);
        screen = Robolectric.buildActivity(ClientSDKActivity.class,
                new Intent().putExtra("chargeRemote", "{\"id\":\"ch_1\",\"amount\":100}")).setup().get();
        // setup() takes the activity through onResume, by which point it has launched the payment
        // screen for a result; the intent is kept so receiveResult can be matched to that request.
        payment = shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void paidResultReachesListenerAndClosesAfter300ms() {
        shadowOf(screen).receiveResult(payment, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success").putExtra("extra_msg", "ok"));
        // pay_result and extra_msg, joined by a newline, reach the listener at once, before any
        // time passes.
        assertEquals("success\nok", listener.value);
        // Idling 299 ms and then 1 ms more pins the close to exactly 300 ms after the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledResultShowsToastAndCloses() {
        shadowOf(screen).receiveResult(payment, Activity.RESULT_CANCELED, null);
        assertEquals("支付取消或错误", ShadowToast.getTextOfLatestToast());
        // The Reply still holds its initial outcome, so nothing answered the listener on cancel.
        assertEquals("no reply", listener.outcome);
        assertTrue(screen.isFinishing());
    }
}
