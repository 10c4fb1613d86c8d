// Stand-in for the app's server: orders, the app's own balance and gold beans, top-ups, rewards.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Each user's wallet ("wallets" by user id: cny balance, vta gold beans, 10 beans a yuan) pays
 * orders of type 1 portfolio, 2 question, 3 answers, 5 opinion, 7 adviser service (placedOrder),
 * 8 reward, 9 top-up. paymentApply settles payType 1 (beans) and 2 (balance) here; 3 (WeChat) and 4
 * (Alipay) only get what the billing apps would need: those apps are stand-ins that never pay, so
 * such an order stays unpaid.
 */
final class PayArea implements StubServer.Area {

    /** Order type → [data key, id field, price field] of what it buys. */
    private static final String[][] GOODS = {null, {"portfolios", "id", "price"}, {"questions", "qid", "price"},
            {"questions", "qid", "viewAnswerPrice"}, null, {"opinions", "id", "price"}};

    @Override
    public void register(StubServer server) {
        server.add("v1/api1/business/placedOrder", call -> {
            int type = call.intParam("type", 0);
            JSONObject order = order(call, type, type == 7 ? call.param("expireId") : call.param("id"), price(call, type));
            for (String field : new String[]{"protocolPath", "protocolPath2", "userName", "userPhone", "userIdcard"}) {
                order.put(field, call.param(field));
            }
            if (type == 7) {
                order.put("payTypes", Arrays.asList(3, 4));
            }
            return order;
        });
        server.add("v1/api1/business/paymentApply", call -> {
            JSONObject order = null;
            for (JSONObject one : orders(call.state).toJavaList(JSONObject.class)) {
                if (one.getString("purchaseSn").equals(call.param("purchaseSn")) && one.getString("uid").equals(call.user.getString("id"))) {
                    order = one;
                }
            }
            if (order == null) {
                throw new StubServer.Failure(404, "订单不存在");
            } else if ("1".equals(order.getString("status"))) {
                throw new StubServer.Failure(400, "订单已支付");
            } else if (!order.getJSONArray("payTypes").contains(call.intParam("payType", 0))) {
                throw new StubServer.Failure(400, "不支持的支付方式");
            }
            JSONObject wallet = wallet(call);
            switch (call.intParam("payType", 0)) {
                case 1:
                    take(wallet, "vta", order.getIntValue("amountVta"), "金豆不足");
                    break;
                case 2:
                    take(wallet, "cny", order.getDoubleValue("amount"), "余额不足");
                    break;
                default:
                    return billing(order, call.intParam("payType", 0));
            }
            order.put("status", "1");
            return order;
        });
        server.add("v1/api1/user/balance", call -> wallet(call));
        server.add("v1/api1/recharge/context", call -> {
            JSONObject context = new JSONObject(true);
            context.put("payTypes", Arrays.asList(3, 4));
            JSONObject labels = new JSONObject(true);
            for (String key : call.state.data.getJSONObject("rechargeAmounts").keySet()) {
                labels.put(key, call.state.data.getJSONObject("rechargeAmounts").getString(key) + "元");
            }
            context.put("amountType", labels);
            return context;
        });
        server.add("v1/api1/recharge/purchase", call -> {
            Double amount = call.state.data.getJSONObject("rechargeAmounts").getDouble(call.param("amountType"));
            if (amount == null) {
                throw new StubServer.Failure(400, "请选择支付额度");
            }
            JSONObject order = order(call, 9, call.param("amountType"), amount);
            order.put("payTypes", Arrays.asList(3, 4));
            return billing(order, call.intParam("payType", 0));
        });
        server.add("v1/api0/reward/objects/list", call -> call.state.data.getJSONArray("rewardObjects"));
        server.add("v1/api1/reward/action", call -> {
            if ("true".equals(call.param("isOther"))) {
                double amount = Double.parseDouble(call.param("amount"));
                if (amount <= 0) {
                    throw new StubServer.Failure(400, "请输入金额");
                }
                JSONObject order = order(call, 8, call.param("refId"), amount);
                order.put("payTypes", Arrays.asList(2, 3, 4));
                return order;
            }
            JSONObject gift = find(call.state.data.getJSONArray("rewardObjects"), "id", call.param("rewardObjectsId"));
            JSONObject wallet = wallet(call);
            JSONObject reply = new JSONObject(true);
            reply.put("amount", gift.getDouble("price"));
            reply.put("amountVta", gift.getIntValue("beanPrice"));
            if (wallet.getIntValue("vta") < gift.getIntValue("beanPrice")) {
                reply.put("status", 0);
                reply.put("message", "金豆不足");
            } else {
                take(wallet, "vta", gift.getIntValue("beanPrice"), "金豆不足");
                reply.put("status", 1);
                reply.put("message", "打赏成功");
            }
            reply.put("balanceVta", wallet.getIntValue("vta"));
            return reply;
        });
    }

    /** Whether the user has paid an order of this type for that thing. */
    static boolean paid(State state, JSONObject user, int type, String sn) {
        for (JSONObject order : orders(state).toJavaList(JSONObject.class)) {
            if (order.getString("uid").equals(user.getString("id")) && order.getIntValue("originBusinessType") == type
                    && order.getString("originBusinessSn").equals(sn) && "1".equals(order.getString("status"))) {
                return true;
            }
        }
        return false;
    }

    static JSONArray orders(State state) {
        if (!state.data.containsKey("orders")) {
            state.data.put("orders", new JSONArray());
        }
        return state.data.getJSONArray("orders");
    }

    private static JSONObject wallet(Call call) {
        JSONObject wallets = call.state.data.getJSONObject("wallets");
        if (!wallets.containsKey(call.user.getString("id"))) {
            wallets.put(call.user.getString("id"), JSONObject.parseObject("{\"cny\":0.0,\"vta\":0}"));
        }
        return wallets.getJSONObject(call.user.getString("id"));
    }

    private static void take(JSONObject wallet, String key, double amount, String refusal) throws StubServer.Failure {
        if (wallet.getDoubleValue(key) < amount) {
            throw new StubServer.Failure(400, refusal);
        }
        wallet.put(key, "vta".equals(key) ? (Object) (int) (wallet.getIntValue(key) - amount) : wallet.getDoubleValue(key) - amount);
    }

    private static JSONObject find(JSONArray rows, String idField, String id) throws StubServer.Failure {
        for (JSONObject row : rows == null ? Arrays.<JSONObject>asList() : rows.toJavaList(JSONObject.class)) {
            if (row.getString(idField).equals(id)) {
                return row;
            }
        }
        throw new StubServer.Failure(404, "商品不存在");
    }

    private static double price(Call call, int type) throws StubServer.Failure {
        if (type == 7) {
            for (JSONObject service : call.state.data.getJSONArray("advServices").toJavaList(JSONObject.class)) {
                for (Object plan : service.getJSONObject("expire").values()) {
                    if (((JSONObject) plan).getString("id").equals(call.param("expireId"))) {
                        return ((JSONObject) plan).getDoubleValue("price");
                    }
                }
            }
        } else if (type > 0 && type < GOODS.length && GOODS[type] != null) {
            String[] goods = GOODS[type];
            return find(call.state.data.getJSONArray(goods[0]), goods[1], call.param("id")).getDoubleValue(goods[2]);
        }
        throw new StubServer.Failure(404, "商品不存在");
    }

    /** A new unpaid order of the user, in the form PlacedOrder and PayResultEntity read. */
    private static JSONObject order(Call call, int type, String sn, double amount) {
        JSONObject wallet = wallet(call);
        JSONObject order = new JSONObject(true);
        order.put("purchaseSn", "PS" + (100001 + orders(call.state).size()));
        order.put("uid", call.user.getString("id"));
        order.put("originBusinessType", type);
        order.put("originBusinessSn", sn);
        order.put("amount", amount);
        order.put("amountVta", (int) Math.round(amount * 10));
        order.put("balanceCny", wallet.getDoubleValue("cny"));
        order.put("balanceVta", wallet.getIntValue("vta"));
        order.put("payTypes", Arrays.asList(1, 2, 3, 4));
        order.put("status", "0");
        order.put("createTime", System.currentTimeMillis());
        orders(call.state).add(order);
        return order;
    }

    /** What WeChat (3) or Alipay (4) would need to take the order; it stays unpaid. */
    private static JSONObject billing(JSONObject order, int payType) throws StubServer.Failure {
        JSONObject reply = new JSONObject(true);
        String sn = order.getString("purchaseSn");
        if (payType == 3) {
            List<String> fields = Arrays.asList("appid", "stand-in-app", "partnerid", "stand-in-partner", "prepayid", "prepay-" + sn,
                    "package_info", "Sign=WXPay", "nonceStr", sn, "timeStamp", order.getString("createTime"), "sign", "unsigned");
            for (int i = 0; i < fields.size(); i += 2) {
                reply.put(fields.get(i), fields.get(i + 1));
            }
        } else if (payType == 4) {
            reply.put("alipayLink", "out_trade_no=" + sn + "&total_fee=" + order.getString("amount"));
        } else {
            throw new StubServer.Failure(400, "不支持的支付方式");
        }
        return reply;
    }
}
