/*
 * Robolectric tests that start SplashActivity and read the intent it fires. With no idcliente
 * stored by the test in the pref_user preferences, it must open LoginActivity. Once the test
 * stores an idcliente, it must open PrincipalActivity2.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the activity through setup(), checks the version label, and returns the first intent
     * the splash started. getNextStartedActivity also takes that intent off the shadow's queue.
     * Any preferences a test writes must be in place before this call.
     */
    private Intent arrancar() throws Exception {
        Anfitrion.prepararDispositivo();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals("Versión 1.0", ((TextView) splash.findViewById(R.id.versionApp)).getText().toString());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sinSesionAbreElLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), arrancar().getComponent().getClassName());
    }

    @Test
    public void conSesionAbreLaPantallaPrincipal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file name and key must match the ones the splash reads. Here a stored idcliente of 7
        // is what the test treats as an open session.
        context.getSharedPreferences("pref_user", Context.MODE_PRIVATE).edit().putLong("idcliente", 7).apply();
        assertEquals(PrincipalActivity2.class.getName(), arrancar().getComponent().getClassName());
    }
}
