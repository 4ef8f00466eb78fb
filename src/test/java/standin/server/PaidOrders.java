package standin.server;

/** Test-only: what a payment provider's notify would do for an order of the stand-in server. */
public final class PaidOrders {
    private PaidOrders() {
    }

    /** Marks the caller's last unpaid order paid, credits its diamonds and posts the recharge notice; returns the order number. */
    public static String payLast(StandInServer s, int uid) {
        State st = s.state;
        synchronized (st) {
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                State.Order o = st.orders.get(i);
                if (o.uid == uid && !o.paid) {
                    o.paid = true;
                    State.Account a = st.user(uid).acc;
                    a.coin += o.coin;
                    a.coin_total += o.coin;
                    a.order_count++;
                    a.order_money += o.price;
                    a.order_coin += o.coin;
                    st.notice(2001, State.map("user_info", MoneyApi.brief(st.user(uid)), "order_info", State.map("price", o.price)));
                    return o.orderNo;
                }
            }
        }
        throw new IllegalStateException("no unpaid order of uid " + uid);
    }
}
