/*
 * These tests start the app from its launcher entry and drive it through `phone`, checking which
 * activity is on top, which fragment fills the home frame, which intents leave the app and which
 * toast appears last. The agreement flag in the app prefs decides whether a start goes through
 * XieYiActivity or straight home. The update tests set the version UpdateServer reports before
 * opening home. The call tests grant or deny CALL_PHONE through phone.deny, which Phone reads when
 * it answers the permission request.
 */
package com.example.plusble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.File;

import host.UpdateServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start, the home tabs, the update check, and the phone and use tabs. */
public class StartTest extends AppCase {

	/**
	 * Phone.start launches the MAIN/LAUNCHER intent aimed at SideActivity and runs one clock step,
	 * so the first screen exists before any assertion.
	 */
	private void launch() {
		phone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SideActivity.class));
	}

	@Test
	public void firstRunShowsGuideThenAgreementWhoseAgreeOpensHome() {
		launch();
		assertTrue(phone.top() instanceof GuideActivity);
		// The loop in idle includes its end, so 3600 ms is 361 steps of 10 ms, enough for the
		// guide to move on by itself.
		phone.idle(3600);
		assertTrue(phone.top() instanceof XieYiActivity);
		tap("xieyi_agree");
		assertTrue(phone.top() instanceof HomeActivity);
		assertTrue(App.getAppPrefs().getXieYi());
	}

	@Test
	public void disagreeClosesTheAppWithoutConsent() {
		launch();
		phone.idle(3600);
		tap("xieyi_disagree");
		// Phone's stack is empty once every activity has finished, so a null top means the app has
		// closed.
		assertNull(phone.top());
		assertFalse(App.getAppPrefs().getXieYi());
	}

	@Test
	public void laterStartsGoStraightHome() {
		// Storing consent before the launch skips the agreement page.
		App.getAppPrefs().setXieYi(true);
		launch();
		phone.idle(3600);
		assertTrue(phone.top() instanceof HomeActivity);
	}

	/**
	 * Only valid while HomeActivity is on top, because of the cast; the result is whatever
	 * fragment currently sits in R.id.framelayout.
	 */
	private Fragment tab() {
		return ((HomeActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.framelayout);
	}

	/**
	 * This is the drawable resource the background was inflated from, read through Robolectric's
	 * shadow of the first shown view with that id.
	 */
	private int background(String idName) {
		return shadowOf(phone.find(idName, 1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabsSwitchTheirFragmentsAndHighlightTheChosenOne() {
		open(HomeActivity.class);
		assertTrue(tab() instanceof MainActivity);
		tap("first_phone");
		assertTrue(tab() instanceof PhoneActivity);
		// The chosen tab gets bottom_left and the other tab gets bottom_lefts, which is how the
		// highlight is checked.
		assertEquals(R.drawable.bottom_left, background("first_phone"));
		assertEquals(R.drawable.bottom_lefts, background("first_device"));
		tap("first_device");
		assertTrue(tab() instanceof MainActivity);
		assertEquals(R.drawable.bottom_lefts, background("first_phone"));
	}

	@Test
	public void useTabShowsHowToUseTheApp() {
		open(HomeActivity.class);
		tap("first_use");
		assertTrue(tab() instanceof UseActivity);
		assertTrue(tab().getView().isShown());
	}

	@Test
	public void newerVersionIsOfferedAndConfirmingSavesAndInstallsIt() {
		// Version 2 makes the check offer an update. sameVersionOffersNothing leaves this unset
		// and sees no dialog.
		UpdateServer.newest = 2;
		open(HomeActivity.class);
		untilShown("button1");
		tap("button1");
		// This waits at most 50 rounds of 100 ms of app clock, each round being 11 steps, for the
		// download to hand an intent out of the app.
		for (int i = 0; i < 50 && phone.outside.isEmpty(); i++) {
			phone.idle(100);
		}
		Intent install = phone.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(App.getAppPrefs().getLocalFilePath("rulo.apk")).length() > 0);
	}

	@Test
	public void sameVersionOffersNothing() {
		open(HomeActivity.class);
		untilShown("button1");
		// This uses the same wait as the update test, but here button1 must never have appeared.
		assertFalse(shown("button1"));
	}

	/**
	 * Tapping call makes the app ask for CALL_PHONE. Phone.answer grants it unless the permission
	 * is in phone.deny.
	 */
	private void callService() {
		open(HomeActivity.class);
		tap("first_phone");
		tap("phone_number");
		tap("call");
	}

	@Test
	public void phoneNumberCallsOnceTheCallPermissionIsAllowed() {
		callService();
		Intent call = phone.outside.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());
	}

	@Test
	public void deniedCallPermissionOnlyShowsAToast() {
		// Phone answers PERMISSION_DENIED for anything in deny, so no call intent may leave the
		// app.
		phone.deny.add(Manifest.permission.CALL_PHONE);
		callService();
		assertTrue(phone.outside.isEmpty());
		assertEquals("CALL_PHONE Denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceAgreementLinkOpensItAndOnlyItsBackTextClosesIt() {
		open(HomeActivity.class);
		tap("first_phone");
		tap("phone_service_tv");
		assertTrue(phone.top() instanceof ServiceXieYiActivity);
		// The system back key goes to the front window and must leave the agreement page open.
		phone.back();
		assertTrue(phone.top() instanceof ServiceXieYiActivity);
		tap("fuwuxieyi_back");
		assertTrue(phone.top() instanceof HomeActivity);
	}
}
