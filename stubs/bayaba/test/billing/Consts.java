// Stand-in for the in-app billing service's constants.
package bayaba.test.billing;

public class Consts {

	public enum PurchaseState { PURCHASED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
