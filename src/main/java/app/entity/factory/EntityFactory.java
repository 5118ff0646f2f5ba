/*
 * Maps an Entity to a reference object by its runtime type: a Car becomes a PlaceModel, a
 * PlaceEntity goes through PlaceFactory.createPlace, and other types throw
 * IllegalArgumentException.
 */
package app.entity.factory;

import app.entity.model.Car;
import app.entity.model.Entity;
import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.sender.model.PlaceModel;

public class EntityFactory {

    public static <T extends EntityReference> T create(Entity entity) {
        if (entity instanceof Car) {
            Car car = (Car) entity;
            return (T) new PlaceModel(car);
        } else if (entity instanceof PlaceEntity) {
            return (T) PlaceFactory.createPlace(((PlaceEntity) entity));
        } else {
            // A null entity also reaches here, where getClass() throws NullPointerException.
            throw new IllegalArgumentException(entity.getClass().getSimpleName() + " type does not match with known entities");
        }
    }
}
