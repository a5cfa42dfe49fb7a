/*
 * Contract for registering cluster services and asking which peer masters a named service.
 */
package cn.cc.cisp.cluster;

public interface IClusterServiceManager {
	void subscribe(IClusterService clusterService);
	void unsubscribe(IClusterService clusterService);
	boolean isServiceMaster(String serviceName);
	WorkStation getWorkStation(String serviceName);
	String getPeerId();
}
