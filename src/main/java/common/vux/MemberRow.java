package common.vux;

import java.awt.image.BufferedImage;

/** A project member (or a user an estimation or sprint names); its id and key are the user info id. */
public class MemberRow extends Row {
	private String name;
	private long modifiedAt;
	private BufferedImage photo;

	public Integer key() { return id; }
	public void setKey(Integer key) { this.id = key; this.key = String.valueOf(key); }
	public Integer getUserInfoId() { return id; }
	public void setUserInfoId(int userInfoId) { this.id = userInfoId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setModifiedAt(long modifiedAt) { this.modifiedAt = modifiedAt; }
	public void setPhoto(BufferedImage photo) { this.photo = photo; }
}
