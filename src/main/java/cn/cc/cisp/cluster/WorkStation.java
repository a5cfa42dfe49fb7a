/*
 * Holds the peer id that currently acts as master and the time it was last seen valid, which
 * toString prints as a readable heartbeat time; it is Serializable so it can be passed between
 * nodes.
 */
package cn.cc.cisp.cluster;

import cn.cc.cisp.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
* 功能描述: 本地主节点
*/
public class WorkStation implements Serializable {

	// 本地主节点服务(workstation).
	private String masterPeerId;
	// 最后有效时间
	private long validTime;

	/**
	 * 判断给定节点是否为主节点
	 */
	public boolean isLocalMaster(String peerId) {
		// Throws NullPointerException when no master id has been set, so set masterPeerId before
		// asking.
		return masterPeerId.equals(peerId);
	}

	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	@Override
	public String toString() {
		return masterPeerId
				+ "(最近心跳时间:" + DateUtils.dateTimeToStr(new Date(validTime)) + ")";
	}

	public String getMasterPeerId() {
		return masterPeerId;
	}

	public void setMasterPeerId(String masterPeerId) {
		this.masterPeerId = masterPeerId;
	}

	public boolean equals(Object o){
		if(!(o instanceof WorkStation)){
			return false;
		}
		
		WorkStation ws = (WorkStation)o;
		// A null id on this side matches only another null id; in that case only the valid times
		// are compared.
		if(masterPeerId == null && ws.getMasterPeerId() != null){
			return false;
		}
		return (validTime == ws.getValidTime())
				&& (masterPeerId == null || masterPeerId.equals(ws.getMasterPeerId()));
	}

}
