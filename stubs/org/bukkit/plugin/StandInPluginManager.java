// Stand-in for the server's plug-in manager: hands each event to the registered @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class StandInPluginManager implements PluginManager {
	private final List<Listener> _listeners = new CopyOnWriteArrayList<Listener>();
	public void registerEvents(Listener listener, Plugin plugin) {
		_listeners.add(listener);
	}
	public void callEvent(Object event) throws Exception {
		for(Listener listener : _listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
			}
		}
	}
}
