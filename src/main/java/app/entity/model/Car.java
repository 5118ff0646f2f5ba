/*
 * A car entity with name, description, location, optional fuel level, movement state (PARKED by
 * default) and an active flag. clone deep-copies only the location. equals and hashCode extend
 * Entity's with name, description, location, state and fuelLevel. isActive is left out of equals,
 * hashCode and toString.
 */
package app.entity.model;

import com.google.common.base.Optional;

import app.sender.model.Location2;
import app.sender.model.PlaceModel;

public class Car extends Entity {

    public String name;
    public String description;
    public Location2 location;
    /**
     * Absent until a reading is assigned; equals and hashCode still compare it, so absent and
     * present levels differ.
     */
    public Optional<Double> fuelLevel = Optional.absent();
    public PlaceModel.MovementState state = PlaceModel.MovementState.PARKED;
    public boolean isActive;

    public Car(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public Car clone() {
        // Entity.clone gives a shallow field copy, so the location is cloned separately to keep
        // the two cars' locations apart; the other reference fields stay shared.
        final Car car = (Car) super.clone();
        car.location = location != null ? location.clone() : null;
        return car;
    }

    /**
     * @return "auto-car" followed by the id, or just "auto-car" when the id is absent
     */
    public String getCarKey() {
        // For example, id "42" gives "auto-car42". PlaceEntity.setPlaceId maps ids with this
        // prefix to PlaceType.CAR.
        return new StringBuilder("auto-car").append(
                id.or("")).toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Car)) return false;
        // Entity.equals first checks lastUpdated, isModifiedLocally, entityId and id.
        if (!super.equals(o)) return false;

        Car car = (Car) o;

        if (name != null ? !name.equals(car.name) : car.name != null) return false;
        if (description != null ? !description.equals(car.description) : car.description != null)
            return false;
        if (location != null ? !location.equals(car.location) : car.location != null) return false;
        if (state != car.state) return false;
        return !(fuelLevel != null ? !fuelLevel.equals(car.fuelLevel) : car.fuelLevel != null);

    }

    @Override
    public int hashCode() {
        // Starts from Entity's hash and folds in the same fields equals compares, so equal cars
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (fuelLevel != null ? fuelLevel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text spans two lines, with location printed after a newline.
        return new StringBuilder("Car{")
                .append("id='").append(id).append('\'')
                .append(", entityId='").append(entityId).append('\'')
                .append(", isModifiedLocally='").append(isModifiedLocally).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", description='").append(description).append('\'')
                .append(", state=").append(state)
                .append(", fuelLevel=").append(fuelLevel)
                .append(", " + "\n")
                .append("location=").append(location)
                .append('}')
                .toString();
    }
}
