/*
 * Checks the app/animations channel through DartConsole. The animationsDisabled query turns true
 * once either the transition scale or the animator duration scale is set to 0. An
 * animationsDisabledChanged push is recorded in dart.unasked each time that state flips while the
 * activity runs. Changes made while paused are not pushed then, and the resume that follows
 * reports the state as it stands.
 */
package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;

import console.DartConsole;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationsChannelTest {
    /**
     * Prefix of each recorded push; a test appends the expected boolean, as in PUSH + "true".
     */
    private static final String PUSH = "invoke app/animations animationsDisabledChanged ";

    @Test
    public void animationsDisabledFollowsEitherScaleSetting() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success false", dart.call("app/animations", "animationsDisabled", (Object) null).toString());
        dart.line("! setting transition_animation_scale 0");
        assertEquals("success true", dart.call("app/animations", "animationsDisabled", (Object) null).toString());
        // sdkInt is answered on app/host, so this channel reports it as notImplemented.
        assertEquals("notImplemented", dart.call("app/animations", "sdkInt", (Object) null).kind);
    }

    @Test
    public void animationsDisabledChangedReachesDartWhileRunningAndOnResume() {
        DartConsole dart = new DartConsole(System.out);
        // The first resume tells Dart the state it starts with.
        assertEquals(List.of(PUSH + "false"), dart.unasked);
        dart.line("! setting animator_duration_scale 0");
        // A second zero scale leaves the state as it is: nothing more is pushed.
        dart.line("! setting transition_animation_scale 0");
        assertEquals(List.of(PUSH + "false", PUSH + "true"), dart.unasked);
        dart.line("! pause");
        dart.line("! setting animator_duration_scale 1");
        dart.line("! setting transition_animation_scale 1");
        // Both scales went back to 1 while paused, yet nothing was pushed: the list still holds
        // only the two earlier pushes.
        assertEquals(2, dart.unasked.size());
        dart.line("! resume");
        assertEquals(List.of(PUSH + "false", PUSH + "true", PUSH + "false"), dart.unasked);
    }
}
