// Stand-in for the sign-in service's user record (cn.pinode.serveradapter.model), which no registry serves.
package cn.pinode.serveradapter.model;

public class LoginData {
    private final Vip vip;

    /** vipKey 2 means VIP. */
    public LoginData(int vipKey) {
        vip = new Vip(new State(vipKey));
    }

    public Vip getVip() {
        return vip;
    }

    public static class Vip {
        private final State state;

        Vip(State state) {
            this.state = state;
        }

        public State getState() {
            return state;
        }
    }

    public static class State {
        private final int key;

        State(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
