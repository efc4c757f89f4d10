/*
 * Single-method interface for an action that is run through execute.
 */
package cn.talnovex.service.camera;

public interface ActionTask {
	
		//执行动作
		public void execute();
}
