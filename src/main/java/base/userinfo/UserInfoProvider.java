package base.userinfo;

/**
 * Who is working and in which product: the user name, product name and product type a
 * caller (scrum ProcessMapResource's session) hands to the process-map code.
 */
public interface UserInfoProvider {

	String getUserName();

	String getProductName();

	int getProductType();
}
