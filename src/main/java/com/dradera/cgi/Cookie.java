package com.dradera.cgi;

/**
 * A cookie to send; toString() gives the Set-Cookie header value.
 */
public class Cookie {

	protected String name;
	protected String value;
	protected String expires;
	protected String domain;
	protected String path;
	protected boolean secure;

	public Cookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * Each attribute appears only when set: ("a", "b") with path "/" gives "a=b; path=/". Name and
	 * value are written unencoded.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(name).append('=').append(value);
		if (expires != null) sb.append("; expires=").append(expires);
		if (domain != null) sb.append("; domain=").append(domain);
		if (path != null) sb.append("; path=").append(path);
		if (secure) sb.append("; secure");
		return sb.toString();
	}
}
