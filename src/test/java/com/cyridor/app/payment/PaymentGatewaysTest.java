/*
 * Runs the three payment gateways, brand detection and the card error map against the application
 * Robolectric started. Every callback outcome goes into one list that await drains in arrival
 * order.
 */
package com.cyridor.app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.payment.card.CardBrand;
import com.cyridor.app.payment.encryption.EncryptedCardGateway;
import com.cyridor.app.payment.gateway.InitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.PaymentResultCallback;
import com.cyridor.app.payment.paymill.CardErrorMap;
import com.cyridor.app.payment.paymill.PaymillGateway;
import com.cyridor.app.payment.token.AsyncTokenGateway;
import com.cyridor.devicetracker.datatypes.Customer;
import com.cyridor.tappxxi.app.R;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each gateway built with the application that Robolectric started.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentGatewaysTest {
	/**
	 * VISA starts with 4 and MASTERCARD with 55, so CardBrand gives Visa and MasterCard.
	 */
	static final String VISA = "4111111111111111";
	static final String MASTERCARD = "5555555555554444";

	/**
	 * Robolectric has already run CyriDorAppBase.onCreate, so the application's getters return
	 * built objects.
	 */
	final CyriDorAppBase app = (CyriDorAppBase) RuntimeEnvironment.getApplication();
	final Customer customer = new Customer();
	/** What the callbacks got: a gateway, a request JSON, or "failure". */
	final List<Object> results = new ArrayList<Object>();

	{
		// Every built request must echo 42 as userid.
		customer.userId = 42;
		customer.country = "DE";
	}

	/**
	 * A success records the gateway itself, so assertSame checks which gateway answered.
	 */
	final InitCallback initCallback = new InitCallback() {

		@Override
		public void onInitialized(PaymentGateway gateway) {
			results.add(gateway);
		}

		@Override
		public void onFailure() {
			results.add("failure");
		}
	};

	final PaymentResultCallback resultCallback = new PaymentResultCallback() {

		@Override
		public void onSuccess(JSONObject request) {
			// A result delivered off the main thread fails this assertion.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			results.add(request);
		}

		@Override
		public void onFailure() {
			results.add("failure");
		}
	};

	/**
	 * Idles the main looper to run posted deliveries and sleeps 10 ms between rounds while worker
	 * threads finish, for at most about 10 s. remove(0) then throws if nothing came.
	 */
	private Object await() throws InterruptedException {
		for (int i = 0; i < 1000 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (results.isEmpty()) Thread.sleep(10);
		}
		return results.remove(0);
	}

	private void request(PaymentGateway gateway, String number, String cvv) {
		// Company 7, a fixed holder name and expiry, and no stored cards.
		gateway.requestToken(customer, 7, "Ana Lopez", number, "09/31", cvv, null, resultCallback);
	}

	@Test
	public void encryptedCardGatewayEncryptsNumberAndCvv() throws Exception {
		// A fresh 2048-bit key pair lets the test decrypt with the private half what the gateway
		// encrypted with the public half.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());

		EncryptedCardGateway gateway = new EncryptedCardGateway(app);
		// The public key goes in as Base64 of its X.509 encoding, the form CardEncryptor parses.
		// DEFAULT's line breaks are accepted when decoded.
		gateway.init(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT), initCallback);
		assertSame(gateway, await());
		// Each row is number, cvv and expected brand; the MasterCard row uses a four-digit cvv.
		String[][] cards = { { VISA, "123", "Visa" }, { MASTERCARD, "4567", "MasterCard" } };
		for (String[] card : cards) {
			request(gateway, card[0], card[1]);
			JSONObject request = (JSONObject) await();
			// This gateway must send processor 2, the brand name, and an object of encrypted
			// fields under token, unlike the flat token string of the other two.
			assertEquals(2, request.getInt("processor"));
			assertEquals(card[2], request.getString("brand"));
			assertEquals(42, request.getLong("userid"));
			JSONObject token = request.getJSONObject("token");
			assertEquals(card[0], decrypt(cipher, token.getString("cardnumber")));
			assertEquals(card[1], decrypt(cipher, token.getString("cvv")));
		}
	}

	private static String decrypt(Cipher cipher, String field) throws Exception {
		// substring(9) strips exactly this 9-character prefix before Base64 decoding.
		assertTrue(field.startsWith("eCrypted:"));
		return new String(cipher.doFinal(Base64.decode(field.substring(9), Base64.DEFAULT)), "UTF-8");
	}

	@Test
	public void cardBrandsAreDetectedAmongTheSupportedOnly() {
		// Unknown is declared last, so this range takes every brand but Unknown.
		HashSet<CardBrand> all = new HashSet<CardBrand>(EnumSet.range(CardBrand.Visa, CardBrand.DinersClub));
		// Boundary rows: 2221 and 2720 are the ends of a MasterCard range and 2721 lies just past
		// it. 622126 opens a Discover range, 30569 and 3095 hit DinersClub's 300-305 range and
		// exact 3095 prefix, and "5" is shorter than any two-digit prefix.
		String[][] numbers = { { "4012888888881881", "Visa" }, { "2221000000000009", "MasterCard" }, { "378282246310005", "AmericanExpress" },
				{ "6011111111111117", "Discover" }, { "6221260000000000", "Discover" }, { "3530111333300000", "JCB" },
				{ "30569309025904", "DinersClub" }, { "3095000000000000", "DinersClub" }, { "2720990000000000", "MasterCard" },
				{ "2721000000000000", "Unknown" }, { "5", "Unknown" } };
		for (String[] number : numbers) {
			// The number is the assertion message, so a failure names its row.
			assertEquals(number[0], number[1], CardBrand.detect(number[0], all).name());
		}
		// A brand outside the supported set must give Unknown even though Visa would match.
		assertEquals(CardBrand.Unknown, CardBrand.detect(VISA, new HashSet<CardBrand>(EnumSet.of(CardBrand.MasterCard))));
	}

	@Test
	public void paymillGatewayMakesOneRequestAtATime() throws Exception {
		PaymillGateway gateway = new PaymillGateway(app);
		gateway.init("public-key", initCallback);
		assertSame(gateway, await());

		// Two requests back to back: the second must fail at once, before the first's token
		// arrives, since the gateway takes one request at a time.
		request(gateway, VISA, "123");
		request(gateway, MASTERCARD, "456");
		assertEquals("failure", await());
		JSONObject first = (JSONObject) await();
		// The keys follow PaymentRequestBuilder's flat layout, with processor 1 for this gateway.
		assertEquals(1, first.getInt("processor"));
		assertEquals(42, first.getLong("userid"));
		assertEquals(7, first.getInt("company_id"));
		assertTrue(first.getString("token").startsWith("tok_"));

		// Once the first has finished, a new request must be accepted and get a different token.
		request(gateway, MASTERCARD, "456");
		String second = ((JSONObject) await()).getString("token");
		assertTrue(second.startsWith("tok_"));
		assertNotEquals(first.getString("token"), second);

		// A number differing from VISA only in its last digit, and an empty cvv, must each fail.
		request(gateway, "4111111111111112", "123");
		assertEquals("failure", await());
		request(gateway, VISA, "");
		assertEquals("failure", await());

		// Initializing again with the same key must succeed; a different key after that must fail.
		gateway.init("public-key", initCallback);
		assertSame(gateway, await());
		gateway.init("other-key", initCallback);
		assertEquals("failure", await());
	}

	@Test
	public void asyncTokenGatewayDeliversOnTheUiThread() throws Exception {
		AsyncTokenGateway gateway = new AsyncTokenGateway(app);
		// An empty key must fail and leave the brand set empty.
		gateway.init("", initCallback);
		assertEquals("failure", await());
		assertTrue(gateway.getSupportedBrands().isEmpty());
		gateway.init("publishable-key", initCallback);
		assertSame(gateway, await());
		// The sets compare equal across types because Set.equals compares members only.
		assertEquals(EnumSet.of(CardBrand.Visa, CardBrand.MasterCard), gateway.getSupportedBrands());

		// Processor 7 marks this gateway's requests, and the callback's looper check confirms
		// delivery on the UI thread.
		request(gateway, VISA, "123");
		JSONObject first = (JSONObject) await();
		assertEquals(7, first.getInt("processor"));
		assertTrue(first.getString("token").startsWith("tok_"));
		request(gateway, MASTERCARD, "456");
		assertNotEquals(first.getString("token"), ((JSONObject) await()).getString("token"));

		// This number differs from MASTERCARD only in its last digit and must fail.
		request(gateway, "5555555555554445", "456");
		assertEquals("failure", await());
	}

	@Test
	public void cardErrorCodesMapToTheirMessages() {
		CardErrorMap errors = new CardErrorMap();
		// Each row pairs a code with the string resource its message must use; the text must also
		// be non-empty.
		int[][] known = { { 0x300000, R.string.card_blacklisted }, { 0x400000, R.string.gateway_deny }, { 0x500000, R.string.ip_blacklisted },
				{ 0x100000, R.string.gateway_error }, { 0x600000, R.string.bank_deny } };
		for (int[] code : known) {
			assertTrue(errors.isKnownError(code[0]));
			assertFalse(app.getString(errors.getMessageResource(code[0])).isEmpty());
			assertEquals(code[1], errors.getMessageResource(code[0]));
		}
		// A code outside the table must not count as known.
		assertFalse(errors.isKnownError(0x200000));
	}
}
