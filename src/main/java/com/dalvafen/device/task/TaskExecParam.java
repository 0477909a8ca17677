/*
 * Public flags a step sets to control whether, when and with which arguments the next step runs.
 */
package com.dalvafen.device.task;

public class TaskExecParam {
    public boolean bbreak = false;          //下一步是否不执行
    public boolean sync = true;             //本步结束是否进入下一步
    public boolean skip = false;            //进入下一步前，是否跳过计时同步
    public long delayTime = 0;              //进入下一步前的延时
    public Object[] objects = null;         //下一步执行时的参数

}
