/*
 * Extends the Apache HttpStatus constants with the service's own codes from 460 to 475, and
 * declares 400 and 401 again, so callers can check every status against one interface.
 */
package dalnetia.fulive.comm.network;

import org.apache.http.HttpStatus;

public interface DalnetiaStatus extends HttpStatus {
	int SC_BAD_OAUTH_PARAMS = 400;
	int SC_UNAUTHORIZED = 401;
	int SC_OPERATE_FAILED = 462;
    int SC_UNVERIFIED = 461;
	int SC_BAD_PARAMS = 460;
	int SC_NOT_ENOUGH_DISK_SPACE = 467;
	int SC_ASSOCIATED_RESOURCE_CONSTRAINS = 470;
	int SC_EXISTED = 469;
	int SC_TIMEOUT = 468;
	int SC_NOT_EXISTED = 464;
	int SC_NOT_PERMITTED = 463;
	int SC_OFFLINE = 466;
	int SC_NOT_EXIST_DISK = 465;
	int SC_NO_RELAY_ADDRESS = 473;
	int SC_NOT_FOUND_SERVICE = 474;
	int SC_NOT_VERIFYED = 475;
}
