// Stand-in backend (stubs/server): an order's payment channels (pay_methods.json) and prepay for the payment clients. Billing is not rebuilt: no money moves and no order is ever marked paid.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class PayApi {
	static final int ORDER_NOT_FOUND = 7001;
	static final int ORDER_NOT_PAYABLE = 7002;
	static final int UNKNOWN_CHANNEL = 7003;
	/** The app's WeChat app id (its string wx_app_id). */
	private static final String WX_APP_ID = "wx00000000000000a1";

	/** Numbers the trades that prepay opens; none of them is ever paid. */
	private static final AtomicInteger TRADES = new AtomicInteger();

	private PayApi() {
	}

	/**
	 * GetPaymentListModel (20006), POST orderId: the channels for the user's order waiting to be
	 * paid, each with the amount the order costs through it (its discount taken off, at least 0.01).
	 */
	static Object paymentMethods(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = payableOrder(call);
		JsonArray list = new JsonArray();
		for (JsonObject method : Data.list("pay_methods")) {
			JsonObject m = new JsonObject();
			m.addProperty("bankNo", Data.s(method, "bankNo"));
			m.addProperty("finalAmount", finalAmount(order, method));
			m.addProperty("channelPromotionStr", Data.s(method, "promotion"));
			list.add(m);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/**
	 * GetPrepayModel (20005), GET orderId and bankNo: a new trade for the order on that channel and
	 * what the channel's client takes to start it: Alipay the order text with its digest, UnionPay
	 * the trade number, WeChat Pay the prepay id and its signed fields.
	 */
	static Object prepay(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = payableOrder(call);
		String bankNo = call.str("bankNo", "");
		JsonObject method = null;
		for (JsonObject m : Data.list("pay_methods")) {
			if (Data.s(m, "bankNo").equals(bankNo)) {
				method = m;
			}
		}
		if (method == null) {
			throw new StubServer.ApiError(UNKNOWN_CHANNEL, "不支持的支付方式");
		}
		String amount = String.format("%.2f", finalAmount(order, method));
		String tradeNo = Data.l(order, "orderId") + "-" + TRADES.incrementAndGet();

		JsonObject data = new JsonObject();
		if ("AliPayLego".equals(bankNo)) {
			String info = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + Data.s(order, "productName") + "\"&total_fee=\"" + amount + "\"";
			data.addProperty("paymentInfo", info);
			data.addProperty("sign", digest(info));
			data.addProperty("sign_type", "SHA256");
		} else if ("Union".equals(bankNo)) {
			data.addProperty("tn", tradeNo);
		} else if ("WXAppTornerex".equals(bankNo)) {
			String nonce = UUID.randomUUID().toString().replace("-", "");
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String prepayId = "wx" + tradeNo;
			data.addProperty("appid", WX_APP_ID);
			data.addProperty("partnerid", "stub");
			data.addProperty("prepayid", prepayId);
			data.addProperty("noncestr", nonce);
			data.addProperty("timestamp", timestamp);
			data.addProperty("packageValue", "Sign=WXPay");
			data.addProperty("sign", digest("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub&prepayid=" + prepayId + "&timestamp=" + timestamp));
		}
		JsonObject o = new JsonObject();
		o.addProperty("hasSlave", Data.b(order, "hasSlave"));
		o.add("data", data);
		return o;
	}

	/**
	 * SubmitPayModel (20008), GET orderId: the app has opened a bank's payment page for the order;
	 * answers the order's state as stored, which no payment here ever changes.
	 */
	static Object paymentCallback(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = userOrder(call);
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Data.l(order, "orderId"));
		o.addProperty("state", Data.s(order, "state"));
		return o;
	}

	private static JsonObject userOrder(StubServer.Call call) throws StubServer.ApiError {
		long userId = Data.l(call.requireUser(), "userid");
		long orderId = call.intParam("orderId", -1);
		MeApi.cancelOverdue();
		for (JsonObject order : Data.list("orders")) {
			if (Data.l(order, "orderId") == orderId && Data.l(order, "userId") == userId) {
				return order;
			}
		}
		throw new StubServer.ApiError(ORDER_NOT_FOUND, "订单不存在");
	}

	private static JsonObject payableOrder(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = userOrder(call);
		if (!"toPay".equals(Data.s(order, "state"))) {
			throw new StubServer.ApiError(ORDER_NOT_PAYABLE, "该订单无需支付");
		}
		return order;
	}

	private static double finalAmount(JsonObject order, JsonObject method) {
		double amount = Data.d(order, "amount") - Data.d(method, "discount");
		return Math.max(0.01, Math.round(amount * 100) / 100.0);
	}

	private static String digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
