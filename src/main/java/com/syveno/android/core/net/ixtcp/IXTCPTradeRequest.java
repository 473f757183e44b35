package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.config.IXTradeCMD;
import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemOrder;
import ix.IxItemPosition;
import ix.IxProtoOrder;
import ix.IxProtoUser;

/**
 * The requests the app makes on the trade link. Each gets a new seq; its callback, if any, waits
 * in IXTCPManager until the reply with that seq arrives or the link fails.
 */
public class IXTCPTradeRequest {

    private static final IXTCPTradeRequest instance = new IXTCPTradeRequest();

    private IXTCPTradeRequest() {
    }

    public static IXTCPTradeRequest getInstance() {
        return instance;
    }

    /** Logs in; connects the link first, also after destroyConnection. */
    public void login(IxProtoUser.proto_user_login login, IXTCPCallBack callBack) {
        IXTCPManager.getInstance().startTrade();
        request(IXTradeCMD.CMD_USER_LOGIN, login.toByteArray(), callBack);
    }

    public void keepAlive() {
        IxProtoUser.proto_user_keepalive keepalive = IxProtoUser.proto_user_keepalive.newBuilder()
                .setUserid(SharedPreferencesUtils.getInstance().getUserId())
                .build();
        request(IXTradeCMD.CMD_USER_KEEPALIVE, keepalive.toByteArray(), null);
    }

    /**
     * Places an order (type 1 market, 2 limit, 3 stop). The reply is a proto_order_add with the
     * result; the order, its fill, position and deal then arrive as pushes.
     */
    public void addOrder(IxItemOrder.item_order order, IXTCPCallBack callBack) {
        request(IXTradeCMD.CMD_ORDER_ADD, IxProtoOrder.proto_order_add.newBuilder().setOrder(order).build().toByteArray(), callBack);
    }

    /** Changes a pending order's price or volume. */
    public void updateOrder(IxItemOrder.item_order order, IXTCPCallBack callBack) {
        request(IXTradeCMD.CMD_ORDER_UPDATE, IxProtoOrder.proto_order_update.newBuilder().setOrder(order).build().toByteArray(), callBack);
    }

    public void cancelOrder(IxItemOrder.item_order order, IXTCPCallBack callBack) {
        request(IXTradeCMD.CMD_ORDER_CANCEL, IxProtoOrder.proto_order_cancel.newBuilder().setOrder(order).build().toByteArray(), callBack);
    }

    /** Closes volume of the position at the market, price as its request price: an order of type 4 (close) the other way. */
    public void closePosition(IxItemPosition.item_position position, double volume, double price, IXTCPCallBack callBack) {
        addOrder(IxItemOrder.item_order.newBuilder()
                .setAccountid(position.getAccountid())
                .setSymbolid(position.getSymbolid())
                .setPositionid(position.getId())
                .setType(4)
                .setDirection(position.getDirection() == 1 ? 2 : 1)
                .setRequestVolume(volume)
                .setRequestPrice(price)
                .build(), callBack);
    }

    /** Makes another of the user's accounts the session's current one; the reply carries the result. */
    public void loginAccount(long accountId, IXTCPCallBack callBack) {
        IxProtoUser.proto_user_login_account account = IxProtoUser.proto_user_login_account.newBuilder()
                .setUserid(SharedPreferencesUtils.getInstance().getUserId())
                .setAccountid(accountId)
                .build();
        request(IXTradeCMD.CMD_USER_LOGIN_ACCOUNT, account.toByteArray(), callBack);
    }

    /** Forgets every waiting trade request; their replies are then dropped. */
    public void clearCallBack() {
        IXTCPManager.getInstance().removeTradeCallBack();
    }

    private void request(String cmd, byte[] body, IXTCPCallBack callBack) {
        IXTCPManager manager = IXTCPManager.getInstance();
        IXInnerRequestParam param = new IXInnerRequestParam();
        param.setCmd(cmd);
        param.setBody(body);
        param.setSeq(manager.makeSequenceNo());
        if (callBack != null) {
            IXInnerTCPCallBack observer = new IXInnerTCPCallBack();
            observer.setIXTCPCallBack(callBack);
            IXInnerCallBackBean callBackBean = new IXInnerCallBackBean();
            callBackBean.setCmd(cmd);
            callBackBean.setObserver(observer);
            callBackBean.setSequenceNo((int) param.getSeq());
            manager.putTradeCallBack(param.getSeq(), callBackBean);
        }
        manager.tradeRequest(param);
    }
}
