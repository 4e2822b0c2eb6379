package example.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the billing server (a billing service, not rebuilt): a loopback HTTP server that
 * answers the pay screen's /securePay requests and serves the pay page. The order comes from a
 * properties file; every request's sign is checked and every answer is signed with the seckey.
 * Pay results stay unpaid unless a test sets paid; the pay answer opens the pay page once the
 * order's user has a pay password (paypwd_set), else asks for it to be set. Tests may change the
 * order's properties.
 */
public final class BillingServer
{
	public final Properties order = new Properties();
	public volatile boolean paid;
	/** The key that signs the answers: the seckey unless a test changes it. */
	public volatile String answerKey;
	private final String seckey;
	private final HttpServer server;
	private int orders;

	public BillingServer(String orderFile, String seckey) throws IOException
	{
		try (Reader in = new InputStreamReader(new FileInputStream(orderFile), UTF_8))
		{
			order.load(in);
		}
		this.seckey = answerKey = seckey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String text;
		String type = "application/json";
		if (exchange.getRequestURI().getPath().equals("/pay"))
		{
			String link = url() + "/securePay/payReturn?" + exchange.getRequestURI().getRawQuery();
			text = "<html><body><p>" + order.getProperty("product") + "</p><a href=\"" + link
					+ "&result=success\">pay</a> <a href=\"" + link
					+ "&result=fail&message=cancelled\">cancel</a></body></html>";
			type = "text/html; charset=utf-8";
		}
		else
		{
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
			{
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"),
						kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			text = new JSONObject(answer(exchange.getRequestURI().getPath(), params)).toString();
		}
		byte[] body = text.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private synchronized Map<String, String> answer(String path, Map<String, String> request)
	{
		Map<String, String> answer = new TreeMap<String, String>();
		if (!sign(request, seckey).equals(request.get("sign")))
		{
			return error("3", "sign mismatch");
		}
		switch (path)
		{
		case "/securePay/getOrder":
			for (String key : new String[] { "product", "amount", "limit", "phone", "pay_types" })
			{
				answer.put(key, order.getProperty(key));
			}
			break;
		case "/securePay/orderPay":
			if (Float.parseFloat(request.get("paymoney")) > Float.parseFloat(order.getProperty("limit")))
			{
				return error("1", "over the limit");
			}
			answer.put("order_id", "Q" + ++orders);
			boolean paypwdSet = Boolean.parseBoolean(order.getProperty("paypwd_set"));
			answer.put("action", paypwdSet ? "pay" : "reset");
			answer.put("website", paypwdSet ? url() + "/pay?order_id=Q" + orders : order.getProperty("reset_website"));
			for (String key : paypwdSet ? new String[0] : new String[] { "phone", "reset_number", "question" })
			{
				answer.put(key, order.getProperty(key));
			}
			break;
		case "/securePay/payResult":
			// Paying on the pay page never sets paid here; only a test does, unlike a real billing
			// server.
			if (!paid)
			{
				return error("2", "the order is not paid");
			}
			answer.put("order_id", request.get("order_id"));
			break;
		case "/securePay/sendSMSCode":
			int smsLeft = Integer.parseInt(order.getProperty("sms_limit"));
			if (!request.get("phone").equals(order.getProperty("phone")) || smsLeft == 0)
			{
				return error("1", "no code sent");
			}
			order.setProperty("sms_limit", String.valueOf(smsLeft - 1));
			answer.put("sms_state", order.getProperty("sms_limit"));
			break;
		case "/securePay/initQidPaypwd":
			if (!order.getProperty("login_password").equals(decrypt(request.get("loginpwd"))))
			{
				return error("1", "wrong login password");
			}
			order.setProperty("paypwd_set", "true");
			break;
		default:
			return error("3", "unknown request " + path);
		}
		answer.put("errno", "0");
		answer.put("sign", sign(answer, answerKey));
		return answer;
	}

	private static Map<String, String> error(String resultType, String message)
	{
		Map<String, String> answer = new TreeMap<String, String>();
		answer.put("errno", "1");
		answer.put("result_type", resultType);
		answer.put("message", message);
		return answer;
	}

	private String decrypt(String hex)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seckey.substring(0, 16).getBytes(UTF_8), "AES"),
					new IvParameterSpec(seckey.substring(16).getBytes(UTF_8)));
			return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), UTF_8);
		}
		catch (GeneralSecurityException | RuntimeException e)
		{
			return null;
		}
	}

	private static String sign(Map<String, String> params, String key)
	{
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet())
		{
			if (!entry.getKey().equals("sign"))
			{
				text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		try
		{
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append(key).toString().getBytes(UTF_8));
			return HexFormat.of().formatHex(md5);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
