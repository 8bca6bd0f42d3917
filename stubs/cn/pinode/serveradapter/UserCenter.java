// Stand-in for the sign-in and VIP purchase service (cn.pinode.serveradapter), which no registry serves.
// Nobody is signed in and every purchase answers unpaid; only a test's own call sets signed-in data or a paid answer.
package cn.pinode.serveradapter;

import android.content.Context;

import cn.pinode.serveradapter.model.LoginData;

public class UserCenter {
    private static UserCenter instance;
    private LoginData data;
    private boolean paid;

    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) instance = new UserCenter();
        return instance;
    }

    /** The signed-in user, or null while nobody is signed in. */
    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Buys VIP: a paid answer makes the user VIP (state key 2). */
    public boolean buyVip() {
        if (paid) data = new LoginData(2);
        return paid;
    }
}
