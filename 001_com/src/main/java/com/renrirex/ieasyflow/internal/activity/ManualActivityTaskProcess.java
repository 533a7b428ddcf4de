/*
 * Manual task processing that keeps all inherited behaviour unchanged.
 */
package com.renrirex.ieasyflow.internal.activity;

public class ManualActivityTaskProcess extends EasyFlowExternalActivityTaskProcess {

}
