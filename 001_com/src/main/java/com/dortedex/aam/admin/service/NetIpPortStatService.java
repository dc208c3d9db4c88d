package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.IpPortStatJson;

import java.util.List;

/**
 * Servisní třída obstarávající správu portů používaných na daném nodu.
 *
 */
public interface NetIpPortStatService {

	/**
	 * Vytvoří maintenance záznam s příkazem pro update použitých portů.
	 */
	void updateUsedPorts();

	/**
	 * Přečte porty v DB uložené do net_ipport_stat
	 * a přidá k nim porty nastavené v konfiguraci.
	 *
	 * @return seznam obsazených a nakonfigurovaných portů
	 */
	List<IpPortStatJson> getUsedPorts();

	/**
	 * Checks if a maintenance command for the IP port update exists.
	 * IF so, calls waitForNetstat() method
	 * @throws InterruptedException when waiting is interrupted
	 */
	void checkIpPortCommandAndWait() throws InterruptedException;
}
