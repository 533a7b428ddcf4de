/*
 * Label control with no members of its own beyond ControlBase.
 */
package com.renrirex.iplat4m.entities.ios;

public class IOSEFLabelBase extends IOSControlBase{

}
