package com.zentero.qcoinpay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.billing.BillingServer;

/**
 * Starts the billing server stand-in with -Dorder and the pay screen with -Dtoken and -Dseckey
 * (32 characters), waits for the order and prints the texts the screen shows.
 * Run: mvn -q test -Dtest=PayScreenExample -Dorder=stubs/example/billing/order.properties
 * -Dtoken=t1 -Dseckey=0123456789abcdef0123456789abcdef
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreenExample
{
	@Test
	public void run() throws Exception
	{
		String seckey = System.getProperty("seckey", QcoinActivityTest.SECKEY);
		BillingServer server = new BillingServer(
				System.getProperty("order", "stubs/example/billing/order.properties"), seckey);
		try
		{
			QcoinActivity activity = QcoinActivityTest.launch(server.url(), System.getProperty("token", "t1"), seckey).get();
			QcoinActivityTest.awaitOrder(activity);
			System.out.println(QcoinActivityTest.shown(activity));
		}
		finally
		{
			server.stop();
		}
	}
}
