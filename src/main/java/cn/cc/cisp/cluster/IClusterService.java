package cn.cc.cisp.cluster;

public interface IClusterService {
	//服务名称
	String getServiceName();
	//启动服务
	void startService();
	//停止服务
	void stopService();
	//服务状态
	boolean isServiceActive();
	//设置出错次数
	void setErrorNumb(int errorNum);
	//获取出错次数
	int getErrorNumb();
}
