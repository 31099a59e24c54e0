package com.jalleria.dradera.ws.connector;

/**
 * The base class of Connectors: holds the settings the Web Services manage for every Connector.
 */
public abstract class ConnectorBase {
	/**
	 * Connectors start enabled, and only setEnabled changes that. The description stays null until
	 * it is set.
	 */
	private boolean enabled = true;
	private String description;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
