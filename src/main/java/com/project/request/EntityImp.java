/*
 * Serializable entity contract: fill fields from a JsonUtils response, and create new instances
 * through newObject.
 */
package com.project.request;

import com.project.utils.JsonUtils;

import java.io.Serializable;

public interface EntityImp extends Serializable {

	public abstract void praseFromJson(JsonUtils jsonUtils);

	public abstract <T extends EntityImp> T newObject();
}
