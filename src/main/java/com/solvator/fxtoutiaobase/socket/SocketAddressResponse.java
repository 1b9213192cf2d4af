/*
 * A plain data holder for the "trade/token" reply that AppSocket.requestTraderUrl reads: the
 * token, an account value and the nested server address used to build the socket URL.
 */
package com.solvator.fxtoutiaobase.socket;

public class SocketAddressResponse {

    private String MT4Account;
    private int BrokerId;
    private String Token;
    private AddressBean Address;

    public String getMT4Account() {
        return MT4Account;
    }

    public void setMT4Account(String MT4Account) {
        this.MT4Account = MT4Account;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int BrokerId) {
        this.BrokerId = BrokerId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public AddressBean getAddress() {
        return Address;
    }

    public void setAddress(AddressBean Address) {
        this.Address = Address;
    }

    public static class AddressBean {

        private String address;
        private int ping;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getPing() {
            return ping;
        }

        public void setPing(int ping) {
            this.ping = ping;
        }
    }
}
